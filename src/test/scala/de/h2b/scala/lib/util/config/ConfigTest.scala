/*
 * Tests each configuration source against plain maps: command-line pairs, property files, resource
 * bundles, environment and system properties, layering with withFallback, and the factories that
 * build configs.
 */
package de.h2b.scala.lib.util.config

import java.io.File
import java.util.Locale

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class ConfigTest {

  // job 10
  @Test def argsConfig(): Unit = {
    // Each argument splits at its first '=', a later key replaces an earlier one, and arguments
    // without '=' go to remaining, so the result is a=4 and b=2=3 with x and y left over.
    val config = ArgsConfig(Array("a=1", "x", "b=2=3", "a=4", "y"))
    assertEquals(Map("a" -> "4", "b" -> "2=3"), config)
    assertEquals(Seq("x", "y"), config.remaining.toSeq)
  }

  // job 11
  @Test def fileConfig(): Unit = {
    assertEquals(Map("key" -> "value", "name" -> "base"), FileConfig(classOf[ConfigTest], "/config.properties"))
    // A missing file or resource gives an empty config instead of failing.
    assertTrue(FileConfig(new File("missing.properties")).isEmpty)
    assertTrue(FileConfig(classOf[ConfigTest], "/missing.properties").isEmpty)
  }

  // job 12
  @Test def bundleConfig(): Unit = {
    assertEquals(Map("key" -> "value", "name" -> "de"), BundleConfig("config", Some(Locale.GERMAN)))
    assertEquals(Map("key" -> "value", "name" -> "base"), BundleConfig("config", Some(Locale.ROOT)))
    assertTrue(BundleConfig.forClass(classOf[ConfigTest], Some(Locale.GERMAN)).isEmpty)
  }

  // job 13
  @Test def systemConfigs(): Unit = {
    assertEquals(Option(System.getenv("PATH")), SystemEnvironmentConfig.get("PATH"))
    assertEquals(System.getProperty("java.version"), SystemPropertiesConfig("java.version"))
  }

  // job 14
  @Test def fallbackLayers(): Unit = {
    val top = ArgsConfig(Array("a=top"))
    val middle = Config.from(Map("a" -> "middle", "b" -> "middle"))
    // Keys resolve top first, then middle, then base, so b comes from middle and only c from base;
    // the layers themselves stay unchanged.
    val layered = top withFallback (middle withFallback Config.from(Map("b" -> "base", "c" -> "base")))
    assertEquals(Map("a" -> "top", "b" -> "middle", "c" -> "base"), layered)
    assertEquals(Map("a" -> "top"), top)
    assertEquals(Map("a" -> "middle", "b" -> "middle"), middle)
  }

  // job 15
  @Test def factories(): Unit = {
    val factory = new ConfigFactory
    assertTrue(factory.empty[String, Int].isEmpty)
    assertEquals(Map("a" -> 1), factory("a" -> 1))
    assertEquals(Map("a" -> 1), (Config.newBuilder[String, Int] += "a" -> 1).result())
  }
}

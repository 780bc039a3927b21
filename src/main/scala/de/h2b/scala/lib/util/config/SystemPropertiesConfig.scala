/*
 * Serves JVM system properties as a string-to-string configuration.
 */
package de.h2b.scala.lib.util.config

import scala.sys.SystemProperties

object SystemPropertiesConfig extends Config[String, String] {
  
  /**
   * Built once when the object first initializes.
   */
  protected val props = new SystemProperties toMap
}

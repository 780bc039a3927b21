package de.h2b.scala.lib.util.config

import java.io.File

import scala.util.Failure
import scala.util.Success
import scala.util.Try

import de.h2b.scala.lib.io.getResource
import de.h2b.scala.lib.util.JavaCollectionConverters._
import de.h2b.scala.lib.util.Logger

/**
 * Provides a properties file based configuration.
 */
class FileConfig private (private val propFile: File) extends Config[String, String] {

  /**
   * Must stay above props, whose initializer logs through it and would otherwise see null.
   */
  private val log = Logger(classOf[FileConfig])

  protected val props = javaProperties().asScala.toMap

  private def javaProperties() = {
    import java.io.FileInputStream
    import java.util.Properties

    val p = new Properties
    Try(new FileInputStream(propFile)) match {
      case Success(in) =>
        try {
          p.load(in)
        } catch {
          case e: Throwable => log.error(s"error loading properties file: $e")
        } finally {
          // Try keeps a failing close from throwing over the already logged load error.
          Try(in.close)
        }
      case Failure(e) => log.error(s"missing properties file: $e")
    }
    // Returned even after errors, so load failures never abort construction; the config is just
    // empty or partial.
    p
  }

}

object FileConfig {
  
  private val log = Logger(classOf[FileConfig])

  /**
   * Creates a [[de.h2b.scala.lib.util.config.Config Config]] backed by the given properties file.
   *
   * @param propFile the properties file
   * @return the configuration
   */
  def apply(propFile: File): Config[String, String] = new FileConfig(propFile)

  /**
   * Creates a [[de.h2b.scala.lib.util.config.Config Config]] backed by the named resource.
   *
   * @param c class for locating the resource
   * @param name the resource name
   * @return the configuration
   */
  def apply(c: Class[_], name: String): Config[String, String] =
    // A resource that cannot be located gives an empty config, not an exception.
    Try(getResource(c, name)) match {
      case Success(file) => apply(file)
      case Failure(e) =>
        log.error(s"missing resource file: $e")
        Config.empty
    }
}

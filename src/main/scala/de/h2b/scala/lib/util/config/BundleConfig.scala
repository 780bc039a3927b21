/*
 * Loads a Java ResourceBundle once, at construction, into an immutable string map used as the
 * Config's props; a missing bundle or unreadable value is logged, leaving the map partial or
 * empty.
 */
package de.h2b.scala.lib.util.config

import java.util.Locale

object BundleConfig {

  def apply(baseName: String, localeOption: Option[Locale] = None): Config[String, String] =
    new BundleConfig(baseName, localeOption)

  def forClass(c: Class[_], localeOption: Option[Locale] = None): Config[String, String] =
    // The class's full name becomes the bundle base name, e.g. a.b.Foo.
    new BundleConfig(c.getName, localeOption)

}

class BundleConfig private (private val baseName: String, private val localeOption: Option[Locale]) extends Config[String, String] {

  import java.util.ResourceBundle
  import scala.collection.mutable
  import scala.util.{Try, Success, Failure}

  import de.h2b.scala.lib.util.JavaCollectionConverters._
  import de.h2b.scala.lib.util.Logger

  private val log = Logger(classOf[BundleConfig])

  private val locale = localeOption match {
    case Some(l) => l
    case None => Locale.getDefault
  }

  /**
   * Must stay below locale: vals initialize in order, so bundleMap would otherwise see a null
   * locale.
   */
  protected val props = bundleMap()

  private def bundleMap(): Map[String, String] = {
    val builder = mutable.Map.empty[String, String]
    Try {
      ResourceBundle.getBundle(baseName, locale)
    } match {
      case Success(bundle) => {
        for (key <- bundle.keySet().asScala) {
          try {
            builder += (key -> bundle.getString(key))
          } catch {
            // Catching per key drops only the failing entry, such as a non-string value, and keeps
            // the rest.
            case t: Throwable => log.error(s"error getting value for key $key: $t")
          }
        }
      }
      case Failure(e) => log.error(s"missing resource bundle: $e")
    }
    builder.toMap
  }

}

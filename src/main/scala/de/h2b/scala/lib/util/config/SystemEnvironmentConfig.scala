package de.h2b.scala.lib.util.config

import scala.util.Try
import scala.util.Success
import scala.util.Failure
import de.h2b.scala.lib.util.JavaCollectionConverters.MapHasAsScala

/**
 * Environment variables are read once, when this object is first initialized.
 */
object SystemEnvironmentConfig extends Config[String, String] {

  // Falls back to an empty map if the environment cannot be read.
  protected val props = Try(System.getenv.asScala.toMap) match {
    case Success(map) => map
    // The cause of the failure is dropped.
    case Failure(t) => Map.empty[String, String]
  }
}

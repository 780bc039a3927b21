/*
 * Wraps a java.util.logging logger named after a class; error records its message at level SEVERE.
 */
package de.h2b.scala.lib.util

import java.util.logging.Level

/**
 * A logger on `java.util.logging`.
 */
class Logger private (logger: java.util.logging.Logger) {

  def error(message: String): Unit = logger.log(Level.SEVERE, message)
}

object Logger {
  def apply(c: Class[_]): Logger = new Logger(java.util.logging.Logger.getLogger(c.getName))
}

/*
 * Unchecked exception whose absent optional message or cause is passed to RuntimeException as
 * null.
 */
package de.h2b.scala.lib.util.cli

case class CommandLineException(message: Option[String] = None, cause: Option[Throwable] = None)
		extends RuntimeException(message.orNull, cause.orNull)

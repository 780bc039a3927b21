/*
 * Unchecked exception whose message starts with the parameter's names and shows null when no
 * message is given.
 */
package de.h2b.scala.lib.util.cli

case class ParameterException(parameter: Parameter[_], message: Option[String] = None, cause: Option[Throwable] = None)
	extends RuntimeException(s"Parameter ${parameter.names}: ${message.orNull}", cause.orNull)

package de.h2b.scala.lib.util.cli

import scala.util.Try
import scala.util.Success
import de.h2b.scala.lib.util.StringOps

/**
 * Definition of a typed command line parameter.
 */
sealed trait Parameter[V] {

  /**True if this parameter is left out of the usage.*/
  val hidden = false

  /**The command line names of this parameter.*/
  def names: Set[String]
  
  /**A short description to be shown in usage.*/
  def description: String
  
  /**The number of arguments.*/
  def arity: Int
  
  /**True if this parameter must be given on the command line.*/
  def required: Boolean
  
  /**Synopsis of this parameter for the usage text, empty if hidden.*/
  def usage(namesColWidth: Int = 0): String =
    if (hidden) ""
    else {
      val paddingChar = ' '
      val nameSeparator = ", "
      // Both separators are three characters wide, so the "*" marking required parameters does not
      // shift the description column.
      val columnSeparator = if (required) " * " else "   "

      val builder = new StringBuilder()
      // padTo never truncates, so names longer than namesColWidth push the description column
      // right for this parameter only.
      builder ++= names.mkString(nameSeparator).padTo(namesColWidth, paddingChar)
      builder ++= columnSeparator
      // Margin is the width already written, so wrapped description lines line up under the first
      // one; e.g. names padded to 12 plus the 3-char separator give a 15-space margin.
      builder ++= lines(paddingChar.toString * builder.length)

      builder.result
    }

  private def lines(leftMargin: String): String = {
    val lines = StringOps(description).linesWithoutSeparators.toSeq
    val eol = '\n'
    // An empty description yields no lines, so the usage then ends at the separator with a newline.
    if (lines.isEmpty) eol.toString
    else {
      // Every line, including the last, ends with a newline.
      val builder = new StringBuilder(lines.head + eol)
      lines.tail.foreach { builder ++= leftMargin + _ + eol }
      builder.result
    }
  }
}

/**
 * Parameter variant that stores at most one value.
 */
trait SingleValue[V] { this: Parameter[V] =>
  /**A default value.*/
  def default: Option[V]
  /**
   * Stays None until the parser sets it, so value falls back to the default.
   */
  private[cli] var _value: Option[V] = None
  /**The actual value set by the parser, else the default.*/
  def value = _value.orElse(default)
}

/**
 * Parameter variant that stores multiple values.
 */
trait MultipleValues[V] { this: Parameter[V] =>
  /**Default values.*/
  def defaults: Option[Seq[V]]
  private[cli] var _values: Option[Seq[V]] = None
  /**The actual values set by the parser, else the defaults.*/
  def values = _values.orElse(defaults)
}

/**
 * Parameter variant that converts the string value into the parameter type.
 */
trait Converter[V] {

  /**The conversion function.*/
  def convert: String => Try[V]
}

/**
 * Conversion functions for basic types.
 */
object Converter {
  type ConverterFunction[V] = String => Try[V]
  def apply[V](f: String => Try[V]): Converter[V] = new Converter[V] { val convert = f }

  /**
   * Accepts only "true" or "false", ignoring case; any other string gives a Failure.
   */
  implicit val convertToBoolean: ConverterFunction[Boolean] = (str: String) => Try(str.toBoolean)
  implicit val convertToByte: ConverterFunction[Byte] = (str: String) => Try(str.toByte)
  implicit val convertToShort: ConverterFunction[Short] = (str: String) => Try(str.toShort)
  implicit val convertToInt: ConverterFunction[Int] = (str: String) => Try(str.toInt)
  implicit val convertToLong: ConverterFunction[Long] = (str: String) => Try(str.toLong)
  implicit val convertToFloat: ConverterFunction[Float] = (str: String) => Try(str.toFloat)
  implicit val convertToDouble: ConverterFunction[Double] = (str: String) => Try(str.toDouble)
  /**
   * Conversion to String never fails.
   */
  implicit val convertToString: ConverterFunction[String] = (str: String) => Success(str)
}

/**
 * Flag. A parameter with arity = 0 and Boolean type.
 */
case class FlagParameter(names: Set[String], description: String) extends Parameter[Boolean] with SingleValue[Boolean] {
  val arity = 0
  val required = false
  /**
   * With no default, value stays None unless the flag is set.
   */
  val default: Option[Boolean] = None
}

/**
 * Parameter to print the usage.
 */
case class HelpParameter(names: Set[String]) extends Parameter[Boolean] with SingleValue[Boolean] {
  val description = "show this help"
  val arity = 0
  val required = false
  val default: Option[Boolean] = None
}

/**
 * Parameter with a single value. The raw string value is converted into the
 * given type by the implicit conversion function.
 */
case class ValueParameter[V](names: Set[String], description: String, required: Boolean = false, default: Option[V] = None)(implicit val convert: String => Try[V]) extends Parameter[V] with SingleValue[V] with Converter[V] {
  val arity = 1
}

/**
 * Parameter with multiple values. The raw string values are converted into the
 * given type by the implicit conversion function.
 */
case class ListParameter[V](names: Set[String], description: String, arity: Int, required: Boolean = false, defaults: Option[Seq[V]] = None)(implicit val convert: String => Try[V]) extends Parameter[V] with MultipleValues[V] with Converter[V]

/**
 * The main parameter represents the main arguments, which don't have a name on the command line.
 * It is addressed by the fixed [[MainParameter.internalName]].
 */
case class MainParameter(description: String, arity: Int, required: Boolean = false, defaults: Option[Seq[String]] = None) extends Parameter[String] with MultipleValues[String] {
  val names = Set(MainParameter.internalName)
}
object MainParameter {
  val internalName = "--"
}

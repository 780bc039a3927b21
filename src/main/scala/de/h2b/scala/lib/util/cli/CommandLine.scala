package de.h2b.scala.lib.util.cli

import scala.annotation.tailrec
import scala.collection.immutable.ListMap
import scala.util.{ Success, Failure }

/**
 * A simple to use library for handling command line parameters.
 *
 */
object CommandLine {

  private val eol = '\n'
  private val tab = "  "

  private val usagePrefix = "Usage:"
  private val optionsPrefix = "options "
  private val where = "where "
  private val are = "are:"
  private val requiredHint = "Required arguments are marked with *."

  /**
   * factory method
   */
  def apply(parameters: Set[_ <: Parameter[_]]) = new CommandLine(parameters)

}

/**
 * Use this class to parse the passed user parameters with respect to the specified [[Parameter]] set.
 * The result of the parsing phase is a value assignment to the parameter instances (see [[SingleValue.value]] resp. [[MultipleValues.values]]).
 *
 * @constructor Creates a new CommandLine instance and checks the passed parameters set for consistency.
 * 
 * @param parameters the accepted parameters set
 * @throws IllegalArgumentException if the names of the passed parameters are ambiguous
 */
class CommandLine private (val parameters: Set[_ <: Parameter[_]]) {

  import CommandLine._

  // consistency (unique names) check
  private val namesToParams = collection.mutable.Map.empty[String, Parameter[_]]
  // A name repeated anywhere, even twice within the same parameter, is rejected here, so each name
  // resolves to exactly one parameter during parsing.
  parameters foreach { p => p.names foreach { n =>
      if (namesToParams contains n) throw new IllegalArgumentException(s"ambiguous name: $n")
      namesToParams += (n -> p)
  }}
  
  /**
   * Parse the passed parameters according to the parameters passed to the constructor.
   * 
   * @param args the user parameters
   * @throws CommandLineException
   */
  def parse(args: String*) { parse(args.toArray) }
  
  /**
   * Parse the passed parameters array according to the parameters passed to the constructor.
   * 
   * @param args the user parameters
   * @throws CommandLineException
   */
   def parse(args: Array[String]) {

    // 1. phase: fill the parameters map with (parameter, raw values) pairs prefetched from the args array

    // build a leading sequence of main parameter values, terminated by the first valid name found or the end of the arguments array
    val mainValsHead = args.takeWhile { !namesToParams.contains(_) }

    // The map starts as a ListMap so insertion order is kept, which lets transferred() find the
    // last named parameter with map.last. A parameter named twice keeps only the values of its
    // later occurrence.
    val paramsToArgs = rawScan(ListMap.empty[Parameter[_], Seq[String]], args.drop(mainValsHead.length))

    // short trip if help parameter set: just set its value to true and return
    if (hasHelpParameter(paramsToArgs)) {
      assignHelpValue(paramsToArgs)
      return
    }
    
    // 2. phase: postprocess the map and check for consistency errors
    val adjusted = adjustedParamsToArgs(paramsToArgs, mainValsHead)
    // The check runs after adjustment because a required main parameter becomes present only once
    // trailing values have been moved to it.
    checkConsistency(adjusted)
    assignValues(adjusted)
  }

  // prefetch the slices and build the initial (unchecked) parameter map
  @tailrec private def rawScan(map: Map[Parameter[_], Seq[String]], args: Array[String]): Map[Parameter[_], Seq[String]] =
    if (args.isEmpty) map
    else {
      val name = args(0)
      // This holds because the first element is never a main value after dropping mainValsHead,
      // and each step drops exactly the name plus the values that stop at the next name.
      assert(namesToParams.contains(name))
      val values = args.drop(1).takeWhile { !namesToParams.contains(_) }.toSeq
      // Removing the key first moves a repeated parameter to the end, so map.last stays the last
      // named one.
      rawScan(map - namesToParams(name) + (namesToParams(name) -> values), args.drop(values.length + 1))
    }

  private def hasHelpParameter(map: Map[Parameter[_], Seq[String]]): Boolean =
    (map.keySet collectFirst { case p: HelpParameter => true }).isDefined

  private def assignHelpValue(map: Map[Parameter[_], Seq[String]]): Unit =
    map.keySet collect { case p: HelpParameter => p._value = Some(true) }

  // check if all required parameters are present
  private def checkConsistency(map: Map[Parameter[_], Seq[String]]): Unit = {
    val required = parameters.filter(_.required).map(p => p: Parameter[_])
    val present = map.keySet
    val missing = required diff present
    if (!missing.isEmpty) throw CommandLineException(message = Some(s"missing parameters required: ${missing.mkString}"))
  }

  // validate an existing main parameter candidate and complete the map
  private def adjustedParamsToArgs(map: Map[Parameter[_], Seq[String]], head: Array[String]): Map[Parameter[_], Seq[String]] = {
    val (adjustedMap, mainVals) = transferred(map, head)
    if (!mainVals.isEmpty) {
      // Leftover values with no main parameter defined are an error rather than being silently
      // dropped.
      if (!namesToParams.contains(MainParameter.internalName))
        throw CommandLineException(message = Some(s"illegal main parameter found: ${mainVals.mkString}"))
      else adjustedMap + (namesToParams(MainParameter.internalName) -> mainVals.toSeq)
    } else adjustedMap
  }

  // moves surplus values of the last parameter to the main parameter candidates
  private def transferred(map: Map[Parameter[_], Seq[String]], head: Array[String]): (Map[Parameter[_], Seq[String]], Array[String]) = {
    if (!map.isEmpty) {
      val last = map.last
      val mainValsTrail = trailingMainCandidate(last)
      val mainVals = head ++ mainValsTrail
      val adjustedMap = (map - last._1) + (last._1 -> last._2.dropRight(mainValsTrail.length))
      (adjustedMap, mainVals)
    } else (map, head)
  }

  private def trailingMainCandidate(pv: (Parameter[_], Seq[String])): Seq[String] = {
    val p = pv._1
    val vals = pv._2
    // Surplus beyond a fixed arity goes to the main parameter. For example, arity 1 with values a,
    // b, c keeps a and moves b, c. A negative arity is open-ended and gives nothing away.
    if (p.arity >= 0) vals.takeRight(vals.length - p.arity) else Seq.empty
  }

  // complete parsing while converting the raw values to the parameter value types
  // note that parameter instances are constants in this context and are not affected by the parsing phase
  // they receive their values by setting their internal variables
  private def assignValues(map: Map[Parameter[_], Seq[String]]) {
    map.keys foreach { p =>
      val values = map(p)
      checkArity(p, values)
      // assign the final value(s) on the correct parameter type
      p match {
        case p: FlagParameter     => p._value = Some(true)
        // head is taken only after checkArity has passed for this parameter.
        case p: ValueParameter[t] => p._value = Some(convert(p, values).head)
        case p: ListParameter[t]  => p._values = Some(convert(p, values))
        case p: MainParameter     => p._values = Some(values)
        case p: HelpParameter     => p._value = Some(true)
      }
    }
  }

  // first check if this is a legal values set in respect of parameter arity.
  // note that failing this condition will throw a ParameterException, thus we don't need to check the Try monad
  // result of any conversion operation after this check has been passed
  private def checkArity(p: Parameter[_], v: Seq[String]) {
    // A negative arity is a minimum: arity -2 accepts two or more values.
    val passed = if (p.arity >= 0) v.length == p.arity else v.length >= -p.arity
    if (!passed) throw ParameterException(parameter = p, message = Some(s"wrong number of arguments: ${v.length}"))
  }

  // convert the raw string values found to the actual parameter value type.
  // note that this is a transactional operation: if at least one conversion fails a ParameterException is thrown
  // and no value is assigned
  private def convert[V](param: Parameter[V] with Converter[V], vals: Seq[String]): Seq[V] = {
    // Values are collected first and assigned by the caller only if every conversion succeeds.
    var result = Seq.empty[V]
    vals.foreach { 
      param.convert(_) match {
        case Success(s) => result = result :+ s;
        case Failure(f) => throw ParameterException(parameter = param, message = Some("conversion error"), cause = Some(f));
      }
    }
    result
  }

  /**
   * Creates a usage text suitable for console output.
   * 
   * @param commandName the name used to call the application
   * @param namesColWidth add a custom indentation layout parameter for the names column (starting from the left
   *   margin, that is the indentation of the generated text itself plus 2)
   * @param extraInfo an additional text that is appended to the output, can be empty
   */
  def usage(commandName: String, namesColWidth: Int = 0, extraInfo: String = ""): String = {
    val options = optionsColl
    val main = mainPar

    val builder = new StringBuilder(s"$usagePrefix$eol$tab$commandName ")
    if (!options.isEmpty) builder ++= optionsPrefix
    // The main parameter's description stands in for its values on the usage line.
    if (main.isDefined) builder ++= s"${main.get.description}$eol" else builder ++= eol.toString
    if (!options.isEmpty) {
      builder ++= s"$where$optionsPrefix$are$eol"
      // Options are sorted by their first name. A parameter without names sorts as the empty
      // string, that is, first.
      val sortedOptions = options.toSeq.sortWith(_.names.headOption.getOrElse("") < _.names.headOption.getOrElse(""))
      sortedOptions foreach { p => builder ++= s"$tab${p.usage(namesColWidth)}" }
    }
    builder ++= s"$requiredHint$eol$extraInfo"
    builder.result()
  }

  private def optionsColl =
    parameters collect {
      case p: FlagParameter     => p
      case p: HelpParameter     => p
      case p: ValueParameter[_] => p
      case p: ListParameter[_]  => p
    }

  private def mainPar = parameters collectFirst { case p: MainParameter => p }

}

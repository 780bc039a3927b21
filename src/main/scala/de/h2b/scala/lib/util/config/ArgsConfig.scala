package de.h2b.scala.lib.util.config

object ArgsConfig {
  /** The char separating keys and values in the property arguments */
  final val SeparatorChar = '='
  
  /**
   * Create a new `ArgsConfig` with the given arguments.<br><br>
   * 
   * <h3>Notes:</h3>
   * Subsequent invocations of this factory method normally return separate object instances. 
   * 
   * @param args an array of arguments where properties are written as `key=value` pairs
   * @return a new `ArgsConfig` instance with the given arguments
   */
  def apply(args: Array[String]) = new ArgsConfig(args)
}

/**
 * A map configuration created from application arguments.
 * 
 * Starting with a given array of arguments, this extracts properties written
 * as `key=value` pairs and makes them available via the `Config` interface.
 * All the other arguments remain available by the `remaining` method.
 */
class ArgsConfig private (private val args: Array[String]) extends Config[String, String] {
  import ArgsConfig._
  
  // init
  private val (foundProps, remainingArgs) = scan()
  protected val props: Map[String, String] = foundProps
  val remaining: Array[String] = remainingArgs

  // scan initial argument array and build immutable properties map and remaining args array
  private def scan(): (Map[String, String], Array[String]) = {
    val mbuilder = scala.collection.mutable.Map.empty[String, String]
    val abuilder = Array.newBuilder[String]
    // Any argument containing the separator anywhere counts as a property. For a repeated key the
    // later argument wins, and the other arguments keep their original order.
    args foreach { arg => if (isProp(arg, SeparatorChar)) mbuilder += prop(arg, SeparatorChar) else abuilder += arg }
    (mbuilder.toMap, abuilder.result())
  }
  
  // check if this arg is a property
  private def isProp(a: String, sep: Char): Boolean = a.contains(sep)
  
  // turn key-value-arg into map entry
  private def prop(a: String, sep: Char): (String, String) = {
    // Splits at the first separator only, so "a=b=c" yields key "a" and value "b=c", and "=x"
    // yields an empty key.
    val s = a.indexOf(sep)
      (a.take(s), a.drop(s + 1))
  }
}

package de.h2b.scala.lib.phys

import scala.util.Try

/** A time representation for human understanding by days, hours, minutes, seconds and milliseconds. 
 *  
 *  @param ms milliseconds
 */
class Time private (val ms: Long) extends Equals {
  
  require(ms >= 0, s"negative value for milliseconds: $ms")
  
  /**
   * Fractional total seconds, so 1500 ms gives 1.5. In contrast, seconds holds only the whole
   * remainder after minutes.
   */
  val s: Double = ms.toDouble / Time.s.toDouble
  
  /**
   * Each unit takes the quotient, and the remainder moves down to the next unit. For example,
   * 90061001 ms gives 1d 1h 1m 1s 1ms.
   */
  private var value = ms
  val days = value / Time.d; value %= Time.d
  val hours = value / Time.h; value %= Time.h
  val minutes = value / Time.m; value %= Time.m
  val seconds = value / Time.s; value %= Time.s
  val milliseconds = value; 
  
  override def toString = {
    val builder = StringBuilder.newBuilder
    if (days > 0) builder ++= s"${days}d"
    if (hours > 0) builder ++= s"${hours}h"
    if (minutes > 0) builder ++= s"${minutes}m"
    if (seconds > 0) builder ++= s"${seconds}s"
    // A zero time prints "0ms" instead of an empty string.
    if (milliseconds > 0 || builder.length == 0) builder ++= s"${milliseconds}ms" 
    builder.result
  }
  
  def canEqual(other: Any) : Boolean = other.isInstanceOf[Time]
  
  override def equals(other: Any) : Boolean = other match {
      case that: Time => that.canEqual(Time.this) && ms == that.ms
      case _ => false
  }
  
  override def hashCode() : Int = {
      val prime = 41
      prime + ms.hashCode
  }
  
}

/** Value conversions and extractors */
object Time {
  
  /** Milliseconds in milliseconds */
  final val ms = 1L
  /** One second in milliseconds */
  final val s = 1000L
  /** One minute in milliseconds */
  final val m = 60000L
  /** One hour in milliseconds */
  final val h = 3600000L
  /** One day in milliseconds */
  final val d = 86400000L
  
  /** One microsecond in milliseconds */
  final val μs = .001
  /** One nanosecond in milliseconds */
  final val ns = .000001
  
  def apply(ms: Long) : Time = new Time(ms)

  /**
   * Every group is optional and the units must appear in this order. The empty string therefore
   * matches and gives 0 ms, while "5s2m" is rejected.
   */
  private val timeRegex = "(?:(\\d+)d)?(?:(\\d+)h)?(?:(\\d+)m)?(?:(\\d+)s)?(?:(\\d+)ms)?".r
  /**
   * <p>
   * Constructs a Time object from a string representation.
   * </p>
   * 
   * <p>
   * <em>Supported time units and notation (=> examples)</em><br>
   * day(s): d   => 2d8h, 155d<br>
   * hour(s): h  => 8h5m, 26h<br>
   * minute(s): m   => 5m, 3m30s, 50m<br>
   * second(s): s   => 5s, 30s, 2m30s<br>
   * millisecond(s): ms  => 5ms, 5s100ms
   * </p>
   */
  @throws(classOf[IllegalArgumentException])
  def apply(str: String) : Time = str match {
    case timeRegex(dStr, hStr, mStr, sStr, msStr) =>
      // A unit missing from the input leaves its group null, and the failing conversion becomes 0.
      val dVal = Try(dStr.toLong) getOrElse 0l
      val hVal = Try(hStr.toLong) getOrElse 0l
      val mVal = Try(mStr.toLong) getOrElse 0l
      val sVal = Try(sStr.toLong) getOrElse 0l
      val msVal = Try(msStr.toLong) getOrElse 0l
      Time(dVal * d + hVal * h + mVal * m + sVal * s + msVal * ms)
    case x => throw new IllegalArgumentException("Argument cannot be converted to Time: " + x)
  }

  def unapply(t: Time) : Option[Long] = Some(t.ms)
  
}

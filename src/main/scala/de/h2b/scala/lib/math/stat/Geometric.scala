package de.h2b.scala.lib.math.stat

class Geometric private (p: Double) extends Rng[Int] {
  require(0.0 < p && p <= 1.0, s"invalid probability: $p not in (0, 1]")

  val uniform = Uniform()

  /** Seeds the generator the draws come from. */
  override def setSeed(seed: Long) = uniform.setSeed(seed)

  def next(): Int = {
    val u = uniform.next
    // Inverse transform: with p=0.5 and u=0.3, log(0.3)/log(0.5) is about 1.74, which rounds up to
    // 2 trials. With p=1 the quotient is 0, and the first trial succeeds.
    math.max(1, math.ceil(math.log(u) / math.log(1 - p)).toInt)
  }
}

object Geometric {
  /**
   * @param p success probability for each trial, 0 < p <= 1
   */
  def apply(p: Double): Geometric = new Geometric(p)
}

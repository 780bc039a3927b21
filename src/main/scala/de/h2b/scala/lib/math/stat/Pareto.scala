package de.h2b.scala.lib.math.stat

class Pareto private (alpha: Double, xmin: Double) extends Rng[Double] {
  require(alpha > 0, s"shape parameter not positive: alpha=$alpha")
  require(xmin > 0, s"minimum value not positive: xmin=$xmin")

  val uniform = Uniform()

  /** Seeds the generator the draws come from. */
  override def setSeed(seed: Long) = uniform.setSeed(seed)

  /**
   * Inverse of the Pareto CDF. With alpha=2, xmin=1 and a uniform draw of 0.75, 0.25^(-0.5) gives
   * 2.
   */
  def next(): Double = xmin * math.pow((1 - uniform.next), (- 1 / alpha))

}

object Pareto {
  /** Creates a Pareto distribution
   *  @param alpha shape
   *  @param xmin minimum value */
  def apply(alpha: Double, xmin: Double): Pareto = new Pareto(alpha, xmin)
}

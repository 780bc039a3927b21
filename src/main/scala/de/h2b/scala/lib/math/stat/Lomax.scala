package de.h2b.scala.lib.math.stat

class Lomax private (alpha: Double, lambda: Double) extends Rng[Double] {
  require(alpha > 0, s"shape parameter not positive: alpha=$alpha")
  require(lambda > 0, s"scale parameter not positive: lambda=$lambda")

  val pareto = Pareto(alpha, lambda)

  /** Seeds the generator the draws come from. */
  override def setSeed(seed: Long) = pareto.setSeed(seed)

  /**
   * Shifting the Pareto draw down by its minimum moves the support to start at 0. For example, a
   * draw of 1.5 with lambda=1 gives 0.5.
   */
  def next(): Double = pareto.next - lambda
}

object Lomax {
  /** Creates a Lomax distribution with given shape and a scale of 1.
   *  @param alpha shape */
  def apply(alpha: Double): Lomax = new Lomax(alpha, 1)
  /** Creates a Lomax distribution
   *  @param alpha shape
   *  @param lambda scale */
  def apply(alpha: Double, lambda: Double): Lomax = new Lomax(alpha, lambda)
}

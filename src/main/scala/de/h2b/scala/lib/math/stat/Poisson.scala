package de.h2b.scala.lib.math.stat

class Poisson private (lambda: Double) extends Rng[Int] {
  require(lambda > 0, s"lambda not positive: $lambda")
  require(!lambda.isPosInfinity, s"lambda not finite: $lambda")

  val uniform = Uniform()

  /** Seeds the generator the draws come from. */
  override def setSeed(seed: Long) = uniform.setSeed(seed)

  def next(): Int = {
    // Uniforms are multiplied until the product falls to e^-lambda or below.
    val L = math.exp(- lambda)
    var k = 0
    var p = 1.0
    do {
      k += 1
      val u = uniform.next
      p *= u
    } while (p > L)
    // k also counted the factor that crossed the limit. So the result is 0 when the first draw is
    // already at or below L.
    k - 1
  }
}

object Poisson {
  /**
   * @param lambda mean (lambda > 0), must be finite
   */
  def apply(lambda: Double): Poisson = new Poisson(lambda)
}

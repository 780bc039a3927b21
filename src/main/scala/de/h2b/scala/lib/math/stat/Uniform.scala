package de.h2b.scala.lib.math.stat

/**
 * Uniformly distributed random numbers in [0, 1).
 */
class Uniform private () extends Rng[Double] {

  def next(): Double = random.nextDouble()
}

object Uniform {
  def apply(): Uniform = new Uniform
}

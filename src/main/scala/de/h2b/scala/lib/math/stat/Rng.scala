package de.h2b.scala.lib.math.stat

import scala.util.Random

/**
 * Abstract random number generator
 */
trait Rng[A] {

  /**
   * Each instance gets its own unseeded generator, so setSeed reseeds only this instance.
   */
  protected val random: Random = new Random

  /**
   * Uses the given seed in the underlying random number generator.
   * Providing the same seed will cause the generator to produce the
   * same pseudorandom number sequence.
   */
  def setSeed(seed: Long) = random.setSeed(seed)

  /**
   * Returns the next random, according to the implementation's distribution.
   */
  def next(): A
  
}

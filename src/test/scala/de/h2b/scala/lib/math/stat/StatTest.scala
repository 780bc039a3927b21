/*
 * Checks the random number generators: seeding repeats the same draws, Uniform stays in [0, 1),
 * sample means of several distributions land near their expected values, bad parameters are
 * rejected, and Shuffle permutes an array in place.
 */
package de.h2b.scala.lib.math.stat

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class StatTest {

  /**
   * Seeds with 1 so the mean is reproducible, then averages n draws converted to Double through
   * Numeric; for Geometric(0.25) the expected mean is 1 / 0.25 = 4.
   */
  private def mean[A](rng: Rng[A], n: Int = 100000)(implicit num: Numeric[A]) = {
    rng.setSeed(1)
    Seq.fill(n)(num.toDouble(rng.next())).sum / n
  }

  // job 4
  @Test def uniformDrawsRepeatWithSeed(): Unit = {
    val uniform = Uniform()
    uniform.setSeed(1)
    val draws = Seq.fill(1000)(uniform.next())
    assertTrue(draws.forall(x => 0 <= x && x < 1))
    uniform.setSeed(1)
    assertEquals(draws, Seq.fill(1000)(uniform.next()))
  }

  // job 5: a large sample's mean is near the distribution's mean
  @Test def sampleMeansNearDistributionMeans(): Unit = {
    assertEquals(4.0, mean(Geometric(0.25)), 0.12)
    assertEquals(2.5, mean(Pareto(5, 2)), 0.05)
    assertEquals(0.5, mean(Lomax(3)), 0.02)
    assertEquals(0.5, mean(Lomax(5, 2)), 0.02)
    assertEquals(3.0, mean(Poisson(3)), 0.09)
  }

  // job 5: setSeed on a distribution reaches the generator its draws come from
  @Test def sameSeedRepeatsDraws(): Unit =
    for (rng <- Seq[Rng[_]](Geometric(0.25), Pareto(2, 1), Lomax(2), Poisson(3))) {
      rng.setSeed(7)
      val first = Seq.fill(5)(rng.next())
      rng.setSeed(7)
      assertEquals(first, Seq.fill(5)(rng.next()))
    }

  // job 5: parameters out of range
  @Test def rejectsParametersOutOfRange(): Unit =
    Seq(() => Geometric(1.5), () => Pareto(0, 1), () => Pareto(1, 0), () => Lomax(0), () => Lomax(1, 0),
      () => Poisson(0), () => Poisson(Double.PositiveInfinity)) foreach { f =>
      assertThrows(classOf[IllegalArgumentException], () => f())
    }

  // job 6
  @Test def shufflePermutesInPlace(): Unit = {
    val a = (1 to 10).toArray
    // Each round shuffles the same array again and records its order, so every order must hold 1
    // to 10 and at least two must differ.
    val orders = Seq.fill(20) { Shuffle(a); a.toList }
    assertTrue(orders.forall(_.sorted == (1 to 10)))
    assertTrue(orders.distinct.size > 1)
  }
}

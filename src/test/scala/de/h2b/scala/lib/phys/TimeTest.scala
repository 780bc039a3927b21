/*
 * Checks Time: splitting milliseconds into units, printing, parsing, equality, extraction, and
 * rejecting out-of-order units or negative values.
 */
package de.h2b.scala.lib.phys

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class TimeTest {

  // job 7
  @Test def parsesSplitsAndPrints(): Unit = {
    // 90061001 ms is 86400000 + 3600000 + 60000 + 1000 + 1, one of each unit.
    val t = Time(90061001L)
    assertEquals(Seq(1L, 1L, 1L, 1L, 1L), Seq(t.days, t.hours, t.minutes, t.seconds, t.milliseconds))
    assertEquals("1d1h1m1s1ms", t.toString)
    assertEquals("0ms", Time(0).toString)
    assertEquals(Time(2 * Time.d + 8 * Time.h), Time("2d8h"))
    assertNotEquals(Time(1), t)
    val Time(ms) = t
    assertEquals(90061001L, ms)
    assertThrows(classOf[IllegalArgumentException], () => Time("5s2m"))
    assertThrows(classOf[IllegalArgumentException], () => Time(-1))
  }
}

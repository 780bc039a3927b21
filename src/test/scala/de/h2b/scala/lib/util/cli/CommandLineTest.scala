package de.h2b.scala.lib.util.cli

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import Converter._

class CommandLineTest {

  // job 8: named values, fixed and minimum arities, main values before the first name and after the last
  @Test def parsesNamedAndMainValues(): Unit = {
    val flag = FlagParameter(Set("-f"), "a flag")
    val number = ValueParameter[Int](Set("-n"), "a number", required = true)
    val pair = ListParameter[Double](Set("-p"), "two numbers", 2)
    val some = ListParameter[String](Set("-s"), "one or more", -1)
    val main = MainParameter("files", -1)
    CommandLine(Set(flag, number, pair, some, main)).parse("a", "-n", "3", "-s", "x", "y", "-f", "-p", "1", "2.5", "b", "c")
    assertEquals(Some(true), flag.value)
    assertEquals(Some(3), number.value)
    assertEquals(Some(Seq(1.0, 2.5)), pair.values)
    assertEquals(Some(Seq("x", "y")), some.values)
    assertEquals(Some(Seq("a", "b", "c")), main.values)
  }

  // job 8: a repeated option keeps its later values, and the surplus after it still goes to main
  @Test def laterOccurrenceWins(): Unit = {
    val a = ValueParameter[String](Set("-a"), "a")
    val b = ValueParameter[String](Set("-b"), "b")
    val main = MainParameter("m", -1)
    CommandLine(Set(a, b, main)).parse("-a", "1", "-b", "2", "-a", "3", "x")
    assertEquals(Some("3"), a.value)
    assertEquals(Some("2"), b.value)
    assertEquals(Some(Seq("x")), main.values)
  }

  // job 8: error paths
  @Test def rejectsInvalidLines(): Unit = {
    val number = ValueParameter[Int](Set("-n"), "a number", required = true)
    val line = CommandLine(Set(number, ListParameter[String](Set("-s"), "two or more", -2)))
    assertThrows(classOf[CommandLineException], () => line.parse("-s", "x", "y"))
    assertThrows(classOf[CommandLineException], () => line.parse("x", "-n", "1"))
    assertThrows(classOf[ParameterException], () => line.parse("-n"))
    assertThrows(classOf[ParameterException], () => line.parse("-n", "1", "-s", "x"))
    assertThrows(classOf[ParameterException], () => line.parse("-n", "x"))
    assertThrows(classOf[IllegalArgumentException], () => CommandLine(Set(number, FlagParameter(Set("-n"), ""))))
  }

  // job 9: help sets its value and skips the other checks
  @Test def helpSkipsChecks(): Unit = {
    val help = HelpParameter(Set("-h", "--help"))
    CommandLine(Set(help, ValueParameter[Int](Set("-n"), "", required = true))).parse("-h", "x")
    assertEquals(Some(true), help.value)
  }

  // job 9: one line per option, required ones marked, a description of several lines wrapped
  @Test def usageEndsEveryOptionLine(): Unit = {
    val line = CommandLine(Set(FlagParameter(Set("-e"), ""), HelpParameter(Set("-h", "--help")),
      ValueParameter[Int](Set("-n"), "count\nof runs", required = true), MainParameter("file", 1)))
    val usage = line.usage("cmd", 4, "more")
    assertEquals("Usage:\n  cmd options file\nwhere options are:\n" +
      "  -e     \n" +
      "  -h, --help   show this help\n" +
      "  -n   * count\n", usage.take(usage.indexOf("count") + 6))
    assertTrue(usage.endsWith("of runs\nRequired arguments are marked with *.\nmore"))
  }
}

/*
 * Parses the arguments into a help flag and one required RSS file name, then either prints usage
 * or loads the file as a channel and prints its title and its items newest first.
 */
package de.h2b.scala.lib

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

import de.h2b.scala.lib.util.cli.{ CommandLine, CommandLineException, HelpParameter, MainParameter }
import de.h2b.scala.lib.web.rss.RssChannel

/**
 * An example caller of the library: prints the title of an RSS file's channel and its items,
 * newest first.
 */
object Example {

  def main(args: Array[String]): Unit = {
    val help = HelpParameter(Set("-h", "--help"))
    val file = MainParameter("<rss file>", 1, required = true)
    val commandLine = CommandLine(Set(help, file))
    val usage = commandLine.usage("Example")
    // A malformed line prints the exception's message and the usage, then ends main early.
    try commandLine.parse(args) catch {
      case e: CommandLineException =>
        println(e.getMessage)
        print(usage)
        return
    }
    if (help.value.isDefined) print(usage)
    else {
      val channel = RssChannel.load(new File(file.values.get.head), new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US))
      println(channel.title)
      channel.withItems.sortedByStampDescending().items foreach { item =>
        // An undated item prints its title alone.
        println(s"  ${item.title}${item.pubDate.map(" (" + _ + ")").getOrElse("")}")
      }
    }
  }
}

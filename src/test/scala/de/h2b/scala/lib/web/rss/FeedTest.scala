/*
 * Saves RSS channels and Atom feeds to a temporary file and loads them back for comparison, and
 * checks the withItems operations that return new feeds with items replaced, appended, prepended,
 * removed, reversed or sorted, including how sorting by stamp treats undated items and equal
 * stamps.
 */
package de.h2b.scala.lib.web.rss

import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.{ Date, Locale }

import scala.io.Codec

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class FeedTest {

  // the forms RSS (RFC 822) and Atom (RFC 3339) require
  private val rssFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
  /**
   * XXX writes the zone offset such as +01:00 or Z, the form RFC 3339 needs.
   */
  private val atomFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)

  // whole seconds, as the written date keeps no milliseconds
  private def date(seconds: Long) = new Date(seconds * 1000)

  /**
   * Writes the feed as UTF-8 to a new temporary file and returns what load reads back; the finally
   * block deletes the file whether save and load succeed or throw.
   */
  private def roundTrip[F](feed: Feed[_, _], load: File => F): F = {
    val file = File.createTempFile("feed", ".xml")
    try {
      feed.save(file, Codec.UTF8)
      load(file)
    } finally file.delete()
  }

  // job 16
  @Test def rssRoundTrip(): Unit = {
    val channel = RssChannel("News", Some("about"), Some(new URL("http://localhost/")), Some(date(1000)),
      Seq(RssItem("one", Some("first"), Some(new URL("http://localhost/1")), Some("a@localhost"), Some("g1"), Some(date(2000))),
        RssItem("two")))
    assertEquals(channel, roundTrip(channel, RssChannel.load(_, rssFormat)))
  }

  // job 17
  @Test def atomRoundTrip(): Unit = {
    val feed = AtomFeed("Feed", Some("me"), Some("f1"), Some(date(1000)),
      Seq(AtomEntry("one", Some("sum"), Some("body"), Some(new URL("http://localhost/1")), Some("e1"), Some(date(3000))),
        AtomEntry("two", updated = Some(date(2000)))))
    assertEquals(feed, roundTrip(feed, AtomFeed.load(_, atomFormat)))
    // The entries are dated 3000 s and 2000 s, so ascending order reverses them.
    assertEquals(feed.items.reverse, feed.withItems.sortedByStampAscending().items)
    // an undated entry counts as older than any dated one
    val (one, two, three) = (feed.items(0), feed.items(1), AtomEntry("three"))
    // three has no date, so it sorts before two and one.
    assertEquals(Seq(three, two, one), feed.withItems.replaced(Seq(one, three, two)).withItems.sortedByStampAscending().items)
  }

  // job 18
  @Test def withItemsGivesNewFeeds(): Unit = {
    val (a, b, c) = (RssItem("a", pubDate = Some(date(3))), RssItem("b", pubDate = Some(date(1))), RssItem("c", pubDate = Some(date(2))))
    val feed = RssChannel("f", items = Seq(a, b))
    val three = feed.withItems.appended(Seq(c))
    assertEquals(Seq(c), feed.withItems.replaced(Seq(c)).items)
    assertEquals(Seq(a, b, c), three.items)
    assertEquals(Seq(c, a, b), feed.withItems.prepended(Seq(c)).items)
    assertEquals(Seq(a, c), three.withItems.removed(Seq(b)).items)
    assertEquals(Seq(), feed.withItems.removedAll().items)
    assertEquals(Seq(b, a), feed.withItems.reversed().items)
    assertEquals(Seq(c, b, a), three.withItems.sorted(_.title > _.title).items)
    // Stamps are b=1, c=2 and a=3 seconds, giving b, c, a ascending.
    assertEquals(Seq(b, c, a), three.withItems.sortedByStampAscending().items)
    assertEquals(Seq(a, c, b), three.withItems.sortedByStampDescending().items)
    // items with equal stamps keep their order; undated ones count as oldest
    val (u, a2) = (RssItem("u"), RssItem("a2", pubDate = Some(date(3))))
    val mixed = RssChannel("f", items = Seq(a, u, a2, c, b))
    // Ascending puts undated u first, then 1 s, 2 s, and a before a2 at 3 s; descending keeps a
    // before a2 and puts u last.
    assertEquals(Seq(u, b, c, a, a2), mixed.withItems.sortedByStampAscending().items)
    assertEquals(Seq(a, a2, c, b, u), mixed.withItems.sortedByStampDescending().items)
    assertEquals(Some(date(9)), feed.withStamp(date(9)).pubDate)
    // feed is unchanged after all the withItems calls above.
    assertEquals(RssChannel("f", items = Seq(a, b)), feed)
  }
}

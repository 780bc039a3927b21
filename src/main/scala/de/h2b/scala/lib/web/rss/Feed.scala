package de.h2b.scala.lib.web.rss

import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date
import scala.xml.{ Elem, XML }
import java.io.File
import scala.io.Codec

/**
 * Common feed properties.
 *
 *  @param <F> the concrete implementation type of this feed
 *  @param <I> the concrete implementation type of the feed's items
 */

trait Feed[F <: Feed[F, I], I <: Item] { self =>
  /** Adds a time stamp. */
  def withStamp(date: Date): F

  /** The feed's items. */
  val items: Seq[I]

  /** Returns new instance of type F with items replaced. */
  protected def copyWithItems(items: Seq[I]): F
  /**
   * Each operation here builds a new F through copyWithItems and leaves this feed unchanged.
   */
  object withItems {
    /** Returns new instance of type F with all items replaced. */
    def replaced(items: Seq[I]): F = copyWithItems(items)
    /** Returns new instance of type F with items appended. */
    def appended(items: Seq[I]): F = copyWithItems(self.items.++(items))
    /** Returns new instance of type F with items prepended. */
    def prepended(items: Seq[I]): F = copyWithItems(items.++(self.items))
    /** Returns new instance of type F with given items removed. */
    def removed(items: Seq[I]): F = copyWithItems(self.items.filterNot(items.contains(_)))
    /** Returns new instance of type F with all items removed. */
    def removedAll(): F = copyWithItems(Seq.empty)
    /** Returns new instance of type F with items reversed. */
    def reversed(): F = copyWithItems(items.reverse)
    /** Returns new instance of type F with items sorted according to the given function `lt`. */
    def sorted(lt: (I, I) => Boolean): F = copyWithItems(self.items.sortWith(lt))
    /** Returns new instance of type F with items sorted by time stamp ascending (oldest first). */
    def sortedByStampAscending(): F = sorted(lt)
    /** Returns new instance of type F with items sorted by time stamp descending (newest first). */
    def sortedByStampDescending(): F = sorted((i, j) => lt(j, i))
  }

  /** Compares two items by their time stamp. */
  protected def lt(i: I, j: I): Boolean

  /** Converts the feed to XML. */
  def toElem(): Elem

  /** Saves the feed to a file. */
  @throws(classOf[java.io.IOException])
  def save(file: File, encoding: Codec = Codec.UTF8): Unit = {
    // An existing file is deleted first; if that fails, Feed.delete throws an IOException and
    // nothing is written.
    if (file.exists()) Feed.delete(file)
    // The XML declaration names the codec's encoding, so readers decode the file with the charset
    // it was written in.
    XML.save(file.getPath, toElem(), encoding.name, xmlDecl = true)
  }
}

object Feed {
  /** Formats a date in the RFC 822 form RSS requires, e.g. "Mon, 14 Dec 2026 09:00:00 GMT". */
  private[rss] def rfc822(date: Date) = DateTimeFormatter.RFC_1123_DATE_TIME.format(date.toInstant.atOffset(ZoneOffset.UTC))

  /** Formats a date in the RFC 3339 form Atom requires, e.g. "2026-12-14T09:00:00Z". */
  private[rss] def rfc3339(date: Date) = DateTimeFormatter.ISO_INSTANT.format(date.toInstant.truncatedTo(ChronoUnit.SECONDS))

  /**
   * Deletes a file.
   *
   *  Throws if the file does not exist or cannot be deleted.
   */
  @throws(classOf[java.io.IOException])
  def delete(file: File) = {
    // File.delete reports failure, including a missing file, by returning false rather than
    // throwing, so the result is turned into an exception here.
    val done = file.delete()
    if (!done) throw new java.io.IOException(s"cannot delete file: $file")
  }
}

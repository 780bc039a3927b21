package de.h2b.scala.lib.web.rss

import java.net.URL
import java.util.Date
import java.text.DateFormat

import scala.util.Try
import scala.xml.Node

/**
 * An item of an RSS channel.
 */
case class RssItem private (
  /** Mandatory - The title of the item. */
  title:       String,
  /** Optional - The description of the item. */
  description: Option[String] = None,
  /** Optional - A URL that points to a resource associated with the item. */
  link:        Option[URL]    = None,
  /** Optional - The email address of the author of the item. */
  author:      Option[String] = None,
  /** Optional - A unique identifier for the item. */
  guid:        Option[String] = None,
  /** Optional - Indicates when the item was published. */
  pubDate:     Option[Date]   = None) extends Item {
  /**
   * Generate a RSS 2.0 conform item.
   * @return The generated XML element.
   */
  override def toElem() = <item>
                          <title>{ title }</title>
                          { if (description isDefined) <description>{ description get }</description> }
                          { if (link isDefined) <link>{ link get }</link> }
                          { if (author isDefined) <author>{ author get }</author> }
                          { if (guid isDefined) <guid>{ guid get }</guid> }
                          { if (pubDate isDefined) <pubDate>{ Feed.rfc822(pubDate get) }</pubDate> }
                        </item>

}

/**
 * A companion object to generate RSS conform items.
 */
object RssItem {

  /**
   * The tag used in RSS documents for this element.
   */
  val name = "item"

  /**
   * Safely construct an RssItem from given XML node.
   * @param node The node defining an item.
   * @param dateFormat The format used to parse the publication date.
   * @return The generated item instance.
   */
  def fromNode(node: Node, dateFormat: DateFormat) = {
    val title = (node \ "title").text
    val description = Some((node \ "description").text) filter (_.length > 0)
    val link = Try(new URL((node \ "link").text)).toOption
    val author = Some((node \ "author").text) filter (_.length > 0)
    val guid = Some((node \ "guid").text) filter (_.length > 0)
    val pubDate = Try(dateFormat.parse((node \ "pubDate").text)).toOption
    RssItem(title, description, link, author, guid, pubDate)
  }

}

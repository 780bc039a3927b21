package de.h2b.scala.lib.web.rss

import java.io.File
import java.io.IOException
import java.net.URL
import java.text.DateFormat
import java.util.Date

import javax.xml.parsers.SAXParserFactory

import scala.util.Try
import scala.xml.Elem
import scala.xml.Node
import scala.xml.XML

object RssChannel {

  val nestedName = "channel"

  def fromNode(node: Node, dateFormat: DateFormat): RssChannel = {
    val title = (node \ nestedName \ "title").text
    val link = Try { new URL((node \ nestedName \ "link").text) }.toOption
    val description = Some((node \ nestedName \ "description").text).filter(_.length > 0)
    val pubDate = Try { dateFormat.parse((node \ nestedName \ "pubDate").text) }.toOption
    val items = (node \ nestedName \ RssItem.name) map { RssItem.fromNode(_, dateFormat) }
    RssChannel(title, description, link, pubDate, items)
  }

  @throws(classOf[IOException])
  def load(file: File, dateFormat: DateFormat): RssChannel = {
    // parser that does not resolve external entities
    val factory = SAXParserFactory.newInstance()
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
    fromNode(XML.withSAXParser(factory.newSAXParser()).loadFile(file), dateFormat)
  }

}

/**
  * An RSS channel.
  * 
  * @param title the channel title. Required
  * @param description channel description. Optional.
  * @param link channel link. Optional.
  * @param pubDate publication date. Optional.
  * @param items channel items, may be empty.
  * 
  * @constructor creates a new RSS channel.
  */
case class RssChannel private (title: String, description: Option[String] = None, link: Option[URL] = None, pubDate: Option[Date] = None, items: Seq[RssItem] = Seq.empty[RssItem] ) extends Feed[RssChannel, RssItem] {

  protected def copyWithItems(items: Seq[RssItem]): RssChannel = copy(items = items)

  /**
    * Returns a copy of this channel with the pubDate attribute set to a new value.
    * 
    * @param date the pubDate
    * @return the copy
    */
  def withStamp(date: Date): RssChannel = copy(pubDate = Some(date))

  def toElem(): Elem = 
    <rss version="2.0">
		  <channel>
    		<title>{ title }</title>
    		{
          if (link.isDefined)
            <link>{ link.get }</link>
        }
        {
          if (description.isDefined)
            <description>{ description.get }</description>
        }
        {
          if (pubDate.isDefined)
            <pubDate>{ Feed.rfc822(pubDate.get) }</pubDate>
        }
        { items map { _.toElem() } }
      </channel>
    </rss>

  // items lacking a date count as older than dated ones
  protected def lt(i: RssItem, j: RssItem): Boolean = {
    if (i.pubDate.isDefined && j.pubDate.isDefined)
      i.pubDate.get before j.pubDate.get
    else j.pubDate.isDefined
  }

}

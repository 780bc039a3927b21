package de.h2b.scala.lib.web.rss

import java.net.URL
import java.text.DateFormat
import java.util.Date

import scala.util.Try
import scala.xml.Elem
import scala.xml.Node

case class AtomEntry private (title : String, 
    summary: Option[String] = None, content: Option[String] = None,
    link: Option[URL] = None , id : Option[String] = None, updated: Option[Date] = None) extends Item {

  def toElem(): Elem = 
    <entry>
    	<title>{title}</title>
      {if (link.isDefined) <link>href="{link.get}"</link>}
    	{if (id.isDefined) <id>{id.get}</id>}
    	{if (updated.isDefined) <updated>{Feed.rfc3339(updated.get)}</updated>}
    	{if (summary.isDefined) <summary>{summary.get}</summary>}
    	{if (content.isDefined) <content>{content.get}</content>}
  	</entry>
}

object AtomEntry {
  
  def fromNode(node: Node, dateFormat: DateFormat) : AtomEntry = {
    def title = (node\"title").text
    def summary = Some((node\"summary").text).filter(_.length > 0)
    def content = Some((node\"content").text).filter(_.length > 0)
    def link = Try(new URL(extractedLink(node))).toOption
    def id =  Some((node\"id").text).filter(_.length > 0)
    def updated = Try(dateFormat.parse((node\"updated").text)).toOption
    AtomEntry(title, summary, content, link, id, updated)
  }
  
  /**
   * Extracts the URL from link text of the form `href="..."`, or returns
   * an empty string if the text does not match.
   */
  private def extractedLink(n: Node) = {
    val regex = """href="(.*)"""".r
    (n\"link").text match {
      case regex(link) => link
      case _ => ""
    }
  }
  
  val name = "entry"
}

package de.h2b.scala.lib.web.rss

import java.util.Date
import java.text.DateFormat
import java.io.File
import javax.xml.parsers.SAXParserFactory
import scala.util.Try
import scala.xml.Node
import scala.xml.Elem
import scala.xml.XML

case class AtomFeed private (
  title: String,
  authorName: Option[String] = None,
  id: Option[String] = None,
  updated: Option[Date] = None,
  items: Seq[AtomEntry] = Seq.empty) extends Feed[AtomFeed, AtomEntry] {

  def toElem(): Elem =
    <feed xmlns="http://www.w3.org/2005/Atom">
  		{ if (authorName.isDefined) <author>
    				<name>{ authorName.get }</name>
  				</author> }
  		<title>{ title }</title>
  		{ if (id.isDefined) <id>{ id.get }</id> }
  		{ if (updated.isDefined) <updated>{ Feed.rfc3339(updated.get) }</updated> }
      { items.map(_.toElem()) }
		</feed>

  def withStamp(date: Date): AtomFeed = copy(updated = Some(date))

  protected def copyWithItems(items: Seq[AtomEntry]): AtomFeed = copy(items = items)

  protected def lt(i: AtomEntry, j: AtomEntry): Boolean = if (i.updated.isDefined && j.updated.isDefined) i.updated.get before j.updated.get else j.updated.isDefined
}

object AtomFeed {

  def fromNode(node: Node, dateFormat: DateFormat) =
    AtomFeed(
      title = (node \ "title" text),
      authorName = Some(node \ "author" \ "name" text).filter(_.length > 0),
      id = Some(node \ "id" text).filter(_.length > 0),
      updated = Try(dateFormat.parse(node \ "updated" text)).toOption,
      items = (node \ AtomEntry.name).map(AtomEntry.fromNode(_, dateFormat)))

  @throws(classOf[java.io.IOException]) def load(file: File, dateFormat: DateFormat): AtomFeed = {
    val factory = SAXParserFactory.newInstance()
    factory.setNamespaceAware(false)
    // external entities and DTDs are not resolved
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
    fromNode(XML.withSAXParser(factory.newSAXParser()).loadFile(file), dateFormat)
  }
}

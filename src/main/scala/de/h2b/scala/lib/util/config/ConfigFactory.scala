/*
 * Exposes Config's own empty, from and newBuilder through the standard MapFactory interface, so
 * generic collection operations can construct Config maps.
 */
package de.h2b.scala.lib.util.config

import scala.collection.MapFactory
import scala.collection.mutable.Builder

class ConfigFactory extends MapFactory[Config] {

  def empty[Key, Value]: Config[Key, Value] = Config.empty

  def from[Key, Value](source: IterableOnce[(Key, Value)]): Config[Key, Value] = Config.from(source)

  def newBuilder[Key, Value]: Builder[(Key, Value), Config[Key, Value]] = Config.newBuilder
}

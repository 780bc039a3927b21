package de.h2b.scala.lib.util.config

import scala.collection.mutable.Builder

/**
 * An immutable map configuration over the entries of `props`.
 *
 * The members read `props` only when called, so implementations may initialize it after other
 * fields.
 */
trait Config[K, V] extends Map[K, V] {

  protected val props: Map[K, V]

  def get(key: K): Option[V] = props.get(key)

  def iterator: Iterator[(K, V)] = props.iterator

  def removed(key: K): Config[K, V] = Config.from(props - key)

  def updated[V1 >: V](key: K, value: V1): Config[K, V1] = Config.from(props.updated(key, value))

  /**
   * Returns a new config whose own keys win and whose other keys come from `fallback`. Both
   * configs stay unchanged.
   */
  def withFallback(fallback: Config[K, V]): Config[K, V] = Config.from(fallback ++ props)
}

object Config {

  def empty[K, V]: Config[K, V] = from(Map.empty[K, V])

  def from[K, V](source: IterableOnce[(K, V)]): Config[K, V] = new Config[K, V] {
    protected val props = Map.from(source)
  }

  def newBuilder[K, V]: Builder[(K, V), Config[K, V]] = Map.newBuilder[K, V].mapResult(from(_))
}

/*
 * Declares an empty package object for cli, so it adds no shared members.
 */
package de.h2b.scala.lib.util

package object cli {
}

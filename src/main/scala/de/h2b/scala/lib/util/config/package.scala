package de.h2b.scala.lib.util

/**
 * Provides a multi-layered configuration facility.
 * 
 * Configurations are immutable maps that can have a fall-back.
 * If a config does not contain a requested key the request is passed
 * to its fall-back. This can be cascaded over any number of layers.
 */

package object config {}

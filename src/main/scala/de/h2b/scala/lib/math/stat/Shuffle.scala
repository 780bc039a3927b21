package de.h2b.scala.lib.math.stat

object Shuffle {

  val uniform = Uniform()

  /** <p>
   *
   * In-place reordering of the array, so that all permutations of the elements are equally likely.
   *
   *  The algorithm is due to Knuth.
   *  </p>
   *  Applied to an array of size n, it requires n-1 uniformly distributed random numbers to generate all permutations.
   *
   *  @param a the array to shuffle in place
   */
  def apply[E](a: Array[E]) = {
    val n = a.length
    // The range is empty for arrays of length 0 or 1, which are left unchanged.
    for (i <- n - 1 to 1 by -1) {
      // j lies in [0, i] and includes i, so an element may stay put. For example, i=3 and a draw
      // of 0.6 give floor(2.4)=2.
      val j = math.floor(uniform.next * (i+1)).toInt
      swap(a, i, j)
    }
  }
  
  private def swap[E](a: Array[E], i: Int, j: Int) = {
    val ai = a(i)
    a(i) = a(j)
    a(j) = ai
  }

}

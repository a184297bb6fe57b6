package com.ibm.rhapsody.Concise;

/**
 * Two unordered or ordered values. <br>
 * When hashing PairSet objects value hashes are bit-wise XORed.
 * Unordered values are stored sorted, so two unordered PairSets with the same values are equal regardless of construction order,
 * both when comparing them and when keying into HashSets or hash tables with PairSets;
 * That is a == b for PairSets b, a if ordering isn't needed.
 * Use this class generic for two unordered elements.<br>
 * A Connector is a PairSet that also holds an attached value; its attachment does not affect the hash code.
 *
 * @param <T> the type of a pair's topmost element class.
 */
public class PairSet<T extends Comparable<T>> {
  private T value1;
  private T value2;
  private boolean ordered;

  public PairSet(T v1, T v2, boolean ordered) {
    setOrdered(ordered);
    // Unordered pairs are stored smallest first, so (5, 3) and (3, 5) both hold value1 3 and
    // value2 5. A null v1 throws NullPointerException here.
    if (!ordered && v1.compareTo(v2) >= 0) {
      setValue1(v2);
      setValue2(v1);
    } else {
      setValue1(v1);
      setValue2(v2);
    }
  }

  /**
   * The hashcode of a PairSet is defined only as the XOR of the two elements single hash codes.
   */
  @Override public int hashCode() {
    // XOR is symmetric, so ordered (3, 5) and (5, 3) hash alike though unequal, and two values
    // with the same hash code give 0.
    return getValue1().hashCode() ^ getValue2().hashCode();
  }
  @Override public boolean equals(Object obj) {
    if (obj == null) return this == null ? true : false;
    if (obj instanceof PairSet) {
      PairSet<?> other = (PairSet<?>)obj;
      // Ordered and unordered pairs of the same values never compare equal.
      if (getValue1().equals(other.getValue1()) && getValue2().equals(other.getValue2()) && this.isOrdered() == other.isOrdered()) return true;
      else return false;
    } else return false;
  }
  private void setValue1(T value1) {
    this.value1 = value1;
  }
  public T getValue1() {
    return value1;
  }
  private void setValue2(T value2) {
    this.value2 = value2;
  }
  public T getValue2() {
    return value2;
  }
  private void setOrdered(boolean ordered) {
    this.ordered = ordered;
  }
  public boolean isOrdered() {
    return ordered;
  }
}

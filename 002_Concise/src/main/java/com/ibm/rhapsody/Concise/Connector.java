package com.ibm.rhapsody.Concise;

/**
 * 
 * Useful to identify connected elements pairs (i.e. strong connectivity), without considering direction of the connection when unordered.<br>
 * A connector is a PairSet that also holds an attached value.<br>
 * Hashing a Connector disregards its attachment and is the same as for PairSets; comparing Connectors also compares their attachments.
 *
 * @param <T> the type of a pair's topmost element class.
 * @param <D> the type of the attached value.
 */
public class Connector<T extends Comparable<T>, D> extends PairSet<T> {

  private D own;

  public Connector(T v1, T v2, boolean ordered) {
    super(v1, v2, ordered);
  }
  
  public Connector(T v1, T v2, boolean ordered, D own) {
    this(v1, v2, ordered);
    this.own = own;
  }
  
  /**
   * Changing the attachment changes equals results but not hashCode.
   */
  public void setOwn(D own) {
    this.own = own;
  }
  
  public D getAttached() {
    return this.own;
  }

  /**
   * Hash code of a Connector is the same as its parent PairSet class.
   */
  @Override public int hashCode() {
    return super.hashCode();
  }
  
  @SuppressWarnings("rawtypes")
  @Override public boolean equals(Object obj) {
    if (obj instanceof Connector) {
      Connector other = (Connector)obj;
      // Pair values and the ordered flag must match first; then attachments must be equal or both
      // null, so Connectors differing only in attachment are unequal but share a hash code.
      if (super.equals(obj))
        if (this.own == other.own || (this.own != null && this.own.equals(other.own)))
          return true;
    }
    return false;
  }
}

/*
 * A mutable section-and-row pair that locates a cell in a sectioned table; the copy constructor
 * copies both ints into a new object.
 */
package com.welriria.apis;

import java.io.Serializable;

public final class IndexPath implements Serializable
{
  public int section;
  public int row;

  public IndexPath()
  {
  }

  public IndexPath(int section, int row)
  {
    this.section = section;
    this.row = row;
  }

  public IndexPath(IndexPath indexPath)
  {
    section = indexPath.section;
    row = indexPath.row;
  }
}

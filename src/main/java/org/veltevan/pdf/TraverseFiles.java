/*
 * Recursively walks a file or directory and collects the paths of files ending in .pdf, ignoring
 * case, into one Vector; unreadable directories contribute nothing.
 */
package org.veltevan.pdf;

import java.io.File;
import java.util.Vector;

public class TraverseFiles{
  public TraverseFiles(File root){
     process(root);
  }
  static Vector process(File root){
  	 Vector v = new Vector();
     if(root.isFile()){
     		if (root.getName().toLowerCase().endsWith(".pdf")) {
    			v.add(root.getPath());
     		}
    } else if(root.isDirectory()) {
      String[] ls = root.list();
      // list() returns null when the directory cannot be read
      if (ls != null) {
      for(int i=0; i<ls.length; i++)
      {
        // Each entry's result is appended in list order, so a nested a/x.PDF appears as
        // root/a/x.PDF.
        v.addAll(TraverseFiles.process(new File(root.getPath()+"/"+ls[i])));
      }
      }
     }
     return v;
  }
}

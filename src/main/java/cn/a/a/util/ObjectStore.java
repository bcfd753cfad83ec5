/*
 * Saves one object to a file with Java serialization and reads it back. save creates any missing
 * parent directories first, and load returns null when the file does not exist.
 */
package cn.a.a.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectStore {
    public static void save (String file, Object obj) throws IOException {
    	File parent = new File(file).getParentFile();
    	if (!parent.exists()) {
    		parent.mkdirs();
    	}
    	
        FileOutputStream fileOutput = null;
        ObjectOutputStream objectOutput = null;
        try {
            fileOutput = new FileOutputStream(file);
            objectOutput = new ObjectOutputStream(fileOutput);
            // writeObject needs obj and everything it references to be Serializable. Otherwise it
            // throws NotSerializableException, an IOException, which reaches the caller after the
            // finally block runs.
            objectOutput.writeObject(obj);
            objectOutput.flush();
        } finally {
            if (fileOutput != null) {
                fileOutput.close();
            }
            if (objectOutput != null) {
                objectOutput.close();
            }
        }
    }
    
    public static Object load (String file) throws IOException, ClassNotFoundException {
    	Object object = null;
    
    	File f = new File(file);
		if (f.exists()) {
	        FileInputStream fileInput = null;
	        ObjectInputStream objectInput = null;
		    try {
		        fileInput = new FileInputStream(file);
		        objectInput = new ObjectInputStream(fileInput);
		        // Returns the stored object graph for the caller to cast. A stored class absent
		        // from the classpath raises ClassNotFoundException.
		        object = objectInput.readObject();
		    } finally {
		        if (fileInput != null) {
		            fileInput.close();
		        }
		        if (objectInput != null) {
		            objectInput.close();
		        }
		    }
		}

        return object;
    }	
}

/*
 * Converts objects to and from byte arrays with Java's built-in object serialization. serialize
 * writes one object graph, and deserialize reads back the first object. Objects that are not
 * Serializable make writeObject throw NotSerializableException.
 */
package com.dalnetra.app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializableUtils {

    public static Object deserialize(byte[] data) throws IOException,
            ClassNotFoundException {
        ByteArrayInputStream doc = new ByteArrayInputStream(data);
        ObjectInputStream fin = new ObjectInputStream(doc);
        return fin.readObject();
    }

    public static byte[] serialize(Object obj) throws IOException {
        ByteArrayOutputStream douc = new ByteArrayOutputStream();
        ObjectOutputStream icin = new ObjectOutputStream(douc);
        icin.writeObject(obj);
        return douc.toByteArray();
    }
}

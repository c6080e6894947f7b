/*
 * Converts objects to and from Java serialization bytes in memory, and copies public field values
 * from one object onto another by reflection. The two byte methods are inverses: bytes from
 * serialize can be given to deseralize to rebuild the object graph, as long as every reachable
 * object is Serializable. Both catch every exception and signal failure only by returning null, so
 * callers must check for null. The reflection copier does not use the other two and reports its
 * outcome as a boolean.
 */
package com.valdador.applibrary.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;

/**
 * @Description :序列化工具类
 */
public class SerializableUtil {
    /**
     * The private constructor keeps this a static-only helper that cannot be instantiated from
     * outside.
     */
    private SerializableUtil() {
    }

    private static final String TAG = SerializableUtil.class.getSimpleName();

    /**
     * 序列化
     * @param object
     * @return
     */
    public static byte[] serialize(Object object) {
        // Declared outside the try so the finally block can close it. It stays null if the
        // ObjectOutputStream constructor throws.
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // If writeObject fails, for example on a member that is not Serializable, this return
            // is skipped and the method yields null.
            return baos.toByteArray();
        } catch (Exception e) {
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only when an exception was caught in the try block.
        return null;
    }

    /**
     * Null bytes, malformed data, an unknown class or any other exception all leave object at its
     * initial null, which is then returned.
     */
    public static Object deseralize(byte[] bytes) {
        ObjectInputStream ois = null;
        Object object = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bis);
            object = ois.readObject();
        } catch (Exception e) {
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (Exception e) {
                }
            }
        }
        return object;
    }


    /**
     * 通过反射设置源对象属性值到目标对象
     * @param obj
     * @param target
     * @return
     */
    public static boolean setPublicPropertyValue(Object obj, Object target) {
        // getFields returns only public fields, including inherited ones, so private and protected
        // state is never copied. The method returns false when either argument is null or the
        // source has no public fields.
        if(obj != null && target != null) {
            Field[] fields = obj.getClass().getFields();
            if(fields != null && fields.length > 0) {
                int fieldCount = fields.length;

                for(int index = 0; index < fieldCount; ++index) {
                    Field field = fields[index];

                    try {
                        // If the target lacks a field of the same name, NoSuchFieldException ends
                        // the loop with false. Fields earlier in the array have already been
                        // written to the target and stay written.
                        Field targetField = target.getClass().getField(field.getName());
                        Class fieldType = field.getType();
                        // Fields whose types differ are skipped without failing. For example, an
                        // int on the source and a long on the target leave the target value
                        // unchanged.
                        if(targetField.getType() == fieldType) {
                            // Primitive types use the typed accessors. Every other type, including
                            // boxed wrappers, goes through set/get, which copies the reference
                            // rather than cloning the value.
                            if(fieldType == Integer.TYPE) {
                                targetField.setInt(target, field.getInt(obj));
                            } else if(fieldType == Character.TYPE) {
                                targetField.setChar(target, field.getChar(obj));
                            } else if(fieldType == Long.TYPE) {
                                targetField.setLong(target, field.getLong(obj));
                            } else if(fieldType == Short.TYPE) {
                                targetField.setShort(target, field.getShort(obj));
                            } else if(fieldType == Boolean.TYPE) {
                                targetField.setBoolean(target, field.getBoolean(obj));
                            } else if(fieldType == Double.TYPE) {
                                targetField.setDouble(target, field.getDouble(obj));
                            } else if(fieldType == Float.TYPE) {
                                targetField.setFloat(target, field.getFloat(obj));
                            } else if(fieldType == Byte.TYPE) {
                                targetField.setByte(target, field.getByte(obj));
                            } else {
                                targetField.set(target, field.get(obj));
                            }
                        }
                    } catch (NoSuchFieldException e) {
                        return false;
                    } catch (IllegalAccessException e) {
                        // Raised, for example, when the target field is final. As with a missing
                        // field, copying stops here.
                        return false;
                    }
                }

                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}

/*
 * Defines four shared attribute-type constants with codes 0 to 3. Equality and hashing use only
 * the integer code, so any instance built with the same code counts as equal to that constant.
 */
package com.lorretec;

/**
 <b>功能描述：</b>属性类型的抽装<p> 定义四种属性类型<p>
 */
public class AttributeType {
    public static final AttributeType
            FIXED = new AttributeType(0, "FIXED"),
            REQUIRED = new AttributeType(1, "REQUIRED"),
            IMPLIED = new AttributeType(2, "IMPLIED"),
            VALUE = new AttributeType(3, "VALUE");
    public int typeCode;

    public AttributeType(int typeCode, String name) {
        this.typeCode = typeCode;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof AttributeType)) return false;
        // Only codes are compared, so new AttributeType(1, "other") equals REQUIRED.
        return ((AttributeType) object).typeCode == typeCode;
    }

    @Override
    public int hashCode() {
        // Returning the code keeps hashCode consistent with equals, because equal objects share a
        // code.
        return typeCode;
    }
}

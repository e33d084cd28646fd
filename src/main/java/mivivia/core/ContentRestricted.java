package mivivia.core;

/**
 * This interface is to be implemented by objects that need to hint
 * at what type of objects they are going to hold. A 'class'-like
 * method is that each of the objects has a member which is an object
 * of the type it specializes.
 */
public interface ContentRestricted {
    /** @return the name of the type that this object contains. */
    public String getContentClassName();

    /** Set the name of th object's type. */
    public void setContentClassName(String str);
}

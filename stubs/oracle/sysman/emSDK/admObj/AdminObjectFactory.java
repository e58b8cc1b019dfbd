// Stand-in for the console framework's oracle.sysman.emSDK.admObj.AdminObjectFactory (outside code,
// not available): creates admin beans by class name. Called members only.
package oracle.sysman.emSDK.admObj;

public class AdminObjectFactory
{
    /** A new bean of the class, made with its public no-argument constructor, in create mode. */
    public static AdminObject getObjectForCreate(String className) throws AdminObjectException
    {
        try
        {
            return (AdminObject) Class.forName(className).getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            throw new AdminObjectException(className + ": " + e);
        }
    }

    /**
     * A new bean of the class for the existing object of that name, in edit mode; initialized
     * (loaded) at once if initialize is true.
     */
    public static AdminObject getExistingObject(String className, String name, AdminObjectContext context,
                                                boolean initialize) throws AdminObjectException
    {
        AdminObject object = getObjectForCreate(className);
        object.setCreating(false);
        object.setName(name);
        if (initialize)
            object.initialize();
        return object;
    }

    /** A new bean of the class in create mode, with a copy of the attributes of the original bean. */
    public static AdminObject getObjectForCreateLike(String className, AdminObjectContext context,
                                                     AdminObject original) throws AdminObjectException
    {
        AdminObject object = getObjectForCreate(className);
        if (original.getCurrentAttributes() != null)
            object.setCurrentAttributes((Attributes) original.getCurrentAttributes().clone());
        return object;
    }
}

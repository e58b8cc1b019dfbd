package oracle.sysman.emo.adm.schema;

/**
 * The bean of the page that grants object privileges. That page is not in this project: the
 * controllers name only the class.
 */
public class GrantObjectPrivs
{
}

package oracle.sysman.emo.adm.schema;

/**
 * The bean of the page that shows a table's or view's rows. That page is not in this project: the
 * controllers name only the class.
 */
public class DisplayContentsObject
{
}

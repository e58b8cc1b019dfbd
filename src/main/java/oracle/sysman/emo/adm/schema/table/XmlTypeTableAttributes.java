package oracle.sysman.emo.adm.schema.table;

import oracle.sysman.emSDK.admObj.Attributes;

/**
 * The XML schema attributes of an XMLType table.
 */
public class XmlTypeTableAttributes extends Attributes
{
}

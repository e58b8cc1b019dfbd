/*
 * An empty class: it holds no state and defines no methods.
 */
package oracle.sysman.emo.adm.storage.controlfile;

public class Controlfile
{
}

// Stand-in for the object pages of the larger console (the table page here; those pages are not in
// this project): it runs the generic flows that DBController gives them, such as the delete
// confirmation that the object search redirects to, and nothing of its own.
package consolehost;

import oracle.sysman.db.adm.DBController;

public class ObjectPageController extends DBController
{
}

-- Stand-in for the administered database's dictionary (the XML DB ACL search and the dependencies page): run by
-- consolehost.ConsoleHost, as the other scripts, when the database is created. Only the columns the code reads.
-- Plain tables hold no rows; add rows with H2's shell (see the README).

-- The XML DB repository's resources (the resource view), with the values of each resource that the ACL search
-- reads as columns: its path, its display name, its owner and the XML schema element of its contents (an ACL's
-- is http://xmlns.oracle.com/xdb/acl.xsd#acl). XML DB counts as installed when the user XDB exists.
CREATE TABLE RESOURCE_VIEW (ANY_PATH VARCHAR(4000), DISPLAY_NAME VARCHAR(128), OWNER VARCHAR(128),
    SCHEMA_ELEMENT VARCHAR(4000));
GRANT SELECT ON RESOURCE_VIEW TO PUBLIC;

-- The dependencies the database records between objects, e.g. of a view on its tables (H2 keeps none).
CREATE TABLE DBA_DEPENDENCIES (OWNER VARCHAR(128), NAME VARCHAR(128), TYPE VARCHAR(19),
    REFERENCED_OWNER VARCHAR(128), REFERENCED_NAME VARCHAR(128), REFERENCED_TYPE VARCHAR(19));
GRANT SELECT ON DBA_DEPENDENCIES TO PUBLIC;

-- Triggers: H2's.
CREATE VIEW IF NOT EXISTS DBA_TRIGGERS AS
    SELECT TRIGGER_SCHEMA AS OWNER, TRIGGER_NAME, EVENT_OBJECT_SCHEMA AS TABLE_OWNER, EVENT_OBJECT_TABLE AS TABLE_NAME
    FROM INFORMATION_SCHEMA.TRIGGERS;
GRANT SELECT ON DBA_TRIGGERS TO PUBLIC;

-- Materialized views (snapshots) and their logs (H2 has none).
CREATE TABLE DBA_SNAPSHOTS (OWNER VARCHAR(128), NAME VARCHAR(128), TABLE_NAME VARCHAR(128),
    MASTER_OWNER VARCHAR(128), MASTER VARCHAR(128));
GRANT SELECT ON DBA_SNAPSHOTS TO PUBLIC;
CREATE TABLE DBA_SNAPSHOT_LOGS (LOG_OWNER VARCHAR(128), MASTER VARCHAR(128), LOG_TABLE VARCHAR(128),
    LOG_TRIGGER VARCHAR(128));
GRANT SELECT ON DBA_SNAPSHOT_LOGS TO PUBLIC;

-- Stand-in for the console's repository (the part several pages read): the targets, their properties
-- and their availability, in schema SYS. Plain tables, filled by a user or a test; only the columns the
-- code reads.
-- Availability statuses: 1 up, 0 down (its pages offer the host login), 2 metric error, 3 agent down,
-- 4 unreachable, 5 blackout.

-- The targets (TARGET_TYPE oracle_database, rac_database, cluster, host, osm_instance for an ASM instance, ...).
CREATE TABLE MGMT_TARGETS (TARGET_GUID VARCHAR(32), TARGET_NAME VARCHAR(256), TARGET_TYPE VARCHAR(64),
    HOST_NAME VARCHAR(256), EMD_URL VARCHAR(1024));
GRANT SELECT ON MGMT_TARGETS TO PUBLIC;

CREATE TABLE MGMT_CURRENT_AVAILABILITY (TARGET_GUID VARCHAR(32), CURRENT_STATUS NUMBER);
GRANT SELECT ON MGMT_CURRENT_AVAILABILITY TO PUBLIC;

-- Properties of a target: OS, CRSHome, CRSVersion (cluster); NodeName (host); ClusterName (rac_database);
-- OracleHome, SID, Port, Version, log_archive_mode, AgentVersion, ...
CREATE TABLE MGMT_TARGET_PROPERTIES (TARGET_GUID VARCHAR(32), PROPERTY_NAME VARCHAR(64),
    PROPERTY_VALUE VARCHAR(1024));
GRANT SELECT ON MGMT_TARGET_PROPERTIES TO PUBLIC;

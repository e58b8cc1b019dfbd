-- Stand-in for the tables the clone database wizard reads (see 10-base.sql): the source database's
-- files and archiving, and the console's repository (the hosts' software and operating systems,
-- masking definitions; its targets are in 35-repository.sql) with its job system's jobs. Plain
-- tables, filled by a user or a test.

-- The database's archiving and flashback, as it says of itself.
ALTER TABLE V$DATABASE ADD COLUMN IF NOT EXISTS LOG_MODE VARCHAR(12) DEFAULT 'NOARCHIVELOG';
ALTER TABLE V$DATABASE ADD COLUMN IF NOT EXISTS FLASHBACK_ON VARCHAR(18) DEFAULT 'NO';

CREATE TABLE V$LOGFILE (GROUP# NUMBER, MEMBER VARCHAR(513));
GRANT SELECT ON V$LOGFILE TO PUBLIC;

CREATE TABLE V$ARCHIVE_DEST (DESTINATION VARCHAR(256), STATUS VARCHAR(9));
GRANT SELECT ON V$ARCHIVE_DEST TO PUBLIC;

-- The files of external tables (LOCATION: the file, in the directory object DIRECTORY_NAME).
CREATE TABLE DBA_EXTERNAL_LOCATIONS (OWNER VARCHAR(128), TABLE_NAME VARCHAR(128), LOCATION VARCHAR(4000),
    DIRECTORY_NAME VARCHAR(128));
GRANT SELECT ON DBA_EXTERNAL_LOCATIONS TO PUBLIC;

-- The software installed on the hosts (NAME oracle.rdbms: an Oracle home of the database server).
CREATE TABLE MGMT$SOFTWARE_COMPONENTS (HOST_NAME VARCHAR(256), HOME_LOCATION VARCHAR(512),
    NAME VARCHAR(128), VERSION VARCHAR(64));
GRANT SELECT ON MGMT$SOFTWARE_COMPONENTS TO PUBLIC;

-- The operating system of each host.
CREATE TABLE MGMT$OS_SUMMARY (HOST VARCHAR(256), NAME VARCHAR(128), BASE_VERSION VARCHAR(64));
GRANT SELECT ON MGMT$OS_SUMMARY TO PUBLIC;

-- Data masking definitions of a source database, with their generated scripts.
CREATE TABLE MGMT_DM_SCOPESPECS (SS_NAME VARCHAR(256), SOURCE_NAME VARCHAR(256), SCRIPT_DATE TIMESTAMP,
    MODIFY_DATE TIMESTAMP, FULL_SCRIPT CLOB);
GRANT SELECT ON MGMT_DM_SCOPESPECS TO PUBLIC;

-- The numbers that make the names of the database jobs unique.
CREATE SEQUENCE IF NOT EXISTS DB_JOB_SEQUENCE;

-- The console's job system (stand-in, oracle.sysman.emSDK.job.JobSystem): the jobs submitted, with
-- their targets ("name:type, ..."), parameters ("name=value" lines) and status (SCHEDULED when
-- submitted; a user or a test may set RUNNING, SUCCEEDED, FAILED, ...).
CREATE SEQUENCE IF NOT EXISTS EM$JOB_ID_SEQ;
CREATE TABLE EM$JOBS (JOB_ID VARCHAR(64) PRIMARY KEY, JOB_NAME VARCHAR(256), DESCRIPTION VARCHAR(2000),
    JOB_TYPE VARCHAR(64), TARGETS VARCHAR(2000), PARAMETERS CLOB, SCHEDULE VARCHAR(256),
    STATUS VARCHAR(32), SUBMITTED TIMESTAMP);
-- The jobs' credentials (a password each), kept apart from their parameters.
CREATE TABLE EM$JOB_CREDENTIALS (JOB_ID VARCHAR(64), NAME VARCHAR(64), VALUE VARCHAR(256));

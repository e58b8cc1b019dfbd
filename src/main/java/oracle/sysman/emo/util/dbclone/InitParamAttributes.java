package oracle.sysman.emo.util.dbclone;

/**
 * Initialization parameters of a clone.
 */
public class InitParamAttributes
{
    /**
     * Parameters of the source that the temporary instance of a clone is not started with: the
     * ones naming the source's own files and memory sizes.
     */
    public static final String[] FILTERED_TEMP_INSTANCE_INIT_PARAMETERS =
    {
        "control_files", "db_recovery_file_dest", "db_recovery_file_dest_size", "log_archive_dest",
        "log_archive_dest_1", "memory_target", "memory_max_target", "sga_target", "sga_max_size",
        "spfile"
    };
}

/* placeholder, filled by the build issue */

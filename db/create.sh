#!/usr/bin/env bash
# Starts MariaDB on localhost and (re)creates the database "northwind", its user, schema and seed rows.
set -euo pipefail
cd "$(dirname "$0")/.."
service mariadb start >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &) 
for i in $(seq 1 30); do mariadb -e "SELECT 1" >/dev/null 2>&1 && break; sleep 1; done
# every open screen keeps its own connection (persistence.xml), and the test run opens many at once
mariadb -e "SET GLOBAL max_connections = 1000"
mariadb -e "DROP DATABASE IF EXISTS northwind; CREATE DATABASE northwind;
  CREATE USER IF NOT EXISTS 'northwind'@'localhost' IDENTIFIED BY 'northwind';
  GRANT ALL ON northwind.* TO 'northwind'@'localhost';"
mariadb northwind < src/main/resources/sql/schema.sql
mariadb northwind < src/main/resources/sql/seed.sql

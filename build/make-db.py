#!/usr/bin/env python3
# Builds src/main/assets/databases/NAME.db from each src/main/sql/NAME.sql.
import pathlib, sqlite3
main = pathlib.Path(__file__).resolve().parent.parent / 'src' / 'main'
for sql in sorted((main / 'sql').glob('*.sql')):
    db = main / 'assets' / 'databases' / (sql.stem + '.db')
    db.parent.mkdir(parents=True, exist_ok=True)
    if db.exists():
        db.unlink()
    con = sqlite3.connect(db)
    con.executescript(sql.read_text(encoding='utf-8'))
    con.execute('VACUUM')
    con.close()

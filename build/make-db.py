#!/usr/bin/env python3
# Builds src/main/assets/databases/NAME.db from each src/main/sql/NAME.sql.
# Each built-in recipe's Photo is the placeholder of its Categoria, src/main/sql/photos/categoria_N.png.
import pathlib, sqlite3
main = pathlib.Path(__file__).resolve().parent.parent / 'src' / 'main'
for sql in sorted((main / 'sql').glob('*.sql')):
    db = main / 'assets' / 'databases' / (sql.stem + '.db')
    db.parent.mkdir(parents=True, exist_ok=True)
    if db.exists():
        db.unlink()
    con = sqlite3.connect(db)
    con.executescript(sql.read_text(encoding='utf-8'))
    if sql.stem == 'builtin':
        for png in sorted((main / 'sql' / 'photos').glob('categoria_*.png')):
            con.execute('UPDATE Ricette_Basic SET Photo = ? WHERE Categoria = ?', (png.read_bytes(), int(png.stem.split('_')[1])))
        con.commit()
    con.execute('VACUUM')
    con.close()
